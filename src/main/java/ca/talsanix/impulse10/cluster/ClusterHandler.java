package ca.talsanix.impulse10.cluster;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.Set;

/**
 * Keeps at most one pending calculation and runs one at a time. A newer request replaces a pending
 * one that has not started yet.
 */
@SuppressLint("HandlerLeak")
class ClusterHandler extends Handler {
	private ClusterCalculator pending = null;
	
	final ClusterRendererBase renderer;
	
	private boolean busy = false;
	
	ClusterHandler(ClusterRendererBase renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// A request that arrived during the run is started now.
		if (msg.what == 1) { //message from ClusterCalculator 
			busy = false;
			if (pending != null) {
				sendEmptyMessage(0);
			}
		}
		else {  
			removeMessages(0);
			if ((busy) || (pending == null)) {//a calculation is still running, or nothing is pending
				return;
			}
			ClusterCalculator calculator;
			synchronized (this) {

				calculator = pending;
				pending = null;
				busy = true;
			}
			calculator.setCallback(new ClusterDoneNotifier(this)); //after finish send myself message to return cluster busy false
			calculator.setMap(renderer.map.getProjection()); //pass on current projection and zoom to the thread
			calculator.setZoom(renderer.map.getCameraPosition().zoom);
			new Thread(calculator).start(); //start my thread
		}
	}
	/**
	 * synchronized so the pending calculation is not replaced while it is being started
	 * @param originalclusters
	 */
	public void requestClusters(Set originalclusters) {
		synchronized (this) {
			// Replaces any calculation not yet started, so only the latest cluster set gets
			// computed.
			pending = new ClusterCalculator(renderer, originalclusters);
		}
		sendEmptyMessage(0);
	}
	
}
