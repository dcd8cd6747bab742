/*
 * Posts message 1 to the ClusterHandler, which clears its busy flag and starts any calculation
 * waiting there.
 */
package ca.talsanix.impulse10.cluster;

class ClusterDoneNotifier implements Runnable {
	final ClusterHandler handler; 
	ClusterDoneNotifier(ClusterHandler handler) {
		this.handler=handler;
		
	}
	@Override
	public void run() {
		handler.sendEmptyMessage(1);	
	}
	
	
}
