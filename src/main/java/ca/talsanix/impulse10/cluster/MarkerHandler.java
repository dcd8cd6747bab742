/*
 * Five queues are shared under one reentrant lock: any thread may add work, but all of it runs on
 * the main looper, at most ten jobs per message. The handler also registers as an idle handler, so
 * the main loop keeps sending itself messages until every queue is empty. waitUntilIdle blocks the
 * calling thread on a condition that is signalled when the queues drain. It must therefore be
 * called off the main thread, because the work that empties the queues runs there.
 */
package ca.talsanix.impulse10.cluster;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs queued marker additions, removals and animations on the main thread,
 * a few at a time, and lets other threads wait until all queues are empty.
 */
@SuppressLint("HandlerLeak")
class MarkerHandler extends Handler implements MessageQueue.IdleHandler {
	private final Lock mLock = new ReentrantLock();
	
	private final Condition mIdle = mLock.newCondition();
	
	private Queue mPendingClusterTasks = new LinkedList();
	
	private Queue mImmediateClusterTasks = new LinkedList();
	
	private Queue<Marker> mPendingRemovals = new LinkedList<Marker>();
	
	private Queue<Marker> mImmediateRemovals = new LinkedList<Marker>();
	
	private Queue mAnimations = new LinkedList();
	
	private boolean mHasIdleHandler;
	
	final ClusterRendererBase renderer;
	
	MarkerHandler(ClusterRendererBase renderer) {
		// Bound to the main looper, so the map calls in processNext run on the UI thread whichever
		// thread built this handler.
		super(Looper.getMainLooper());
		this.renderer = renderer;
	}
	
	public void addClusterTask(boolean immediate, ClusterMarkerTask clusterTask) {
		mLock.lock();
		// The message is sent while the lock is held, and handleMessage takes the same lock, so it
		// sees the new task once this method unlocks.
		sendEmptyMessage(0);
		if (immediate) {
			mImmediateClusterTasks.add(clusterTask);
		} else {
			mPendingClusterTasks.add(clusterTask);
		}

		mLock.unlock();
	}
	
	public void removeMarker(boolean immediate, Marker marker) {
		mLock.lock();
		sendEmptyMessage(0);
		if (immediate) {
			mImmediateRemovals.add(marker);
		} else {
			mPendingRemovals.add(marker);
		}
		
		mLock.unlock();
	}
	/**
	 * queues a move of the marker, to be run in the handler
	 * @param marker
	 * @param start
	 * @param end
	 */
	public void animate(ClusterMarker marker, LatLng start, LatLng end) {
		mLock.lock();
		// No message is sent here, because animate is called from render inside handleMessage's
		// loop; that pass or its follow-up picks the animation up. The reentrant lock lets that
		// thread lock again.
		mAnimations.add(new MarkerAnimation(renderer, marker, start, end));
		mLock.unlock();
	}
	/**
	 * handler method called after the main thread sends a handler message
	 */
	@Override
	public void handleMessage(Message msg) {
		if (!this.mHasIdleHandler) {
			// Registered only once per busy spell, so queueIdle keeps nudging the handler while
			// work remains.
			Looper.myQueue().addIdleHandler(this);
			this.mHasIdleHandler = true;
		}
		removeMessages(0);
		
		mLock.lock();
		
		try {
			// At most ten jobs per message keeps each main-thread turn short; 25 queued jobs need
			// at least three passes, with 10, 10 and 5 jobs.
			for (int i = 0; i < 10; i++) {
				
				processNext();
				
			} 

			if (!hasPendingWork()) {
				this.mHasIdleHandler = false;
				Looper.myQueue().removeIdleHandler(this);
				// Wakes every thread blocked in waitUntilIdle.
				mIdle.signalAll();
			} else {
	
				sendEmptyMessageDelayed(0, 10L);
			}
		} finally {			
			mLock.unlock();
		}
	}
	/**
	 * runs one job: immediate removals first, then animations, immediate and pending cluster tasks, pending removals
	 */
	private void processNext() {
		if (!mImmediateRemovals.isEmpty()) {
			removeFromMap(mImmediateRemovals.poll());
		} else if (!mAnimations.isEmpty()) {
			((MarkerAnimation) this.mAnimations.poll()).perform();
		} else if (!mImmediateClusterTasks.isEmpty()) {
			((ClusterMarkerTask) mImmediateClusterTasks.poll()).render(this);
		} else if (!mPendingClusterTasks.isEmpty()) {
			((ClusterMarkerTask) mPendingClusterTasks.poll()).render(this);
		} else if (!mPendingRemovals.isEmpty()) {
			removeFromMap(mPendingRemovals.poll());
		}
	}
	
	private void removeFromMap(Marker marker) {
		Cluster cluster = (Cluster) renderer.markerToCluster.get(marker);
		renderer.clusterToMarker.remove(cluster);
		renderer.itemMarkers.remove(marker);
		renderer.markerToCluster.remove(marker);
		// The marker is first dropped from all three renderer lookups, then removed from the map
		// through the cluster manager's marker manager.
		renderer.clusterManager.getMarkerManager().remove(marker);
	}
	
	public boolean hasPendingWork() {
		try {
			mLock.lock();
			// True while any of the five queues holds a job. Because the lock is reentrant, this
			// is also safe to call from code that already holds it.
			return !( mPendingClusterTasks.isEmpty()  && mImmediateClusterTasks.isEmpty() && mImmediateRemovals
					.isEmpty() && mPendingRemovals.isEmpty() && mAnimations.isEmpty()) ; 			
		} finally {			
			mLock.unlock();
		}
	}
	
	public void waitUntilIdle() {
		// The outer loop checks again after each wake-up, because new work can arrive after a
		// signal. The inner check under the lock avoids waiting for a signal that was already sent
		// before the lock was taken.
		while (hasPendingWork()) {
			sendEmptyMessage(0);
			mLock.lock();
			try {
				if (hasPendingWork()) {
					mIdle.await();
				}
			} catch (InterruptedException e) {
				// An interrupt is rethrown unchecked and ends the waiting thread's run.
				throw new RuntimeException(e);
			} finally {
				mLock.unlock();
			}
		}
	}
	/**
	 *  keeps processing whenever the main looper is idle
	 */
	@Override
	public boolean queueIdle() {
		sendEmptyMessage(0);
		// Returning true keeps the idle handler registered; handleMessage removes it once the
		// queues are empty.
		return true;
	}
}
