package br.jalvafen.tidia.ae.system.whiteboard.layer;

/**
 * Laser Stroke WbObject
 * 
 */
public class LaserStrokeWrapper extends StrokeWrapper implements Cloneable {
	private static final long serialVersionUID = 1644490982327210580L;

	/**
	 * Runs once per laser stroke. After one second it sets the deletion offset, whatever value was
	 * set in the meantime.
	 */
	private class Sleeper extends Thread {
		private LaserStrokeWrapper lsw;

		public Sleeper(LaserStrokeWrapper lsw) {
			this.lsw = lsw;
		}

		public void run() {
			try {
				sleep(1000);
				// fixed deletion time offset after the start of the trail, as laser display time
				lsw.setDeletionTimeOffset(10000L);
				System.out.println("thread ran!");
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Constructs the laser stroke and starts a thread that, after one second,
	 * sets its deletion time offset.
	 */
	public LaserStrokeWrapper (){
		super();
		// One thread starts for every stroke constructed, including clones.
		new Sleeper(this).start();
	}
	public void setTimeOffset (Long value){
		super.setTimeOffset(value);
		System.out.println("DT: "+super.getTimeOffset());
	}
}
