/*
 * Sums wall-clock milliseconds over start and stop spans. A startTime of 0 marks a stopped watch,
 * so repeated stop calls add nothing.
 */
package unnamed;

/**
 * A simple util for measure how many time elapsed.
 *
 */
public class StopWatch {
	
	long startTime;
	
	long elapsed;
	
	long firstElapsed;
	
	void start() {
		startTime = System.currentTimeMillis();
	}
	
	void accumulate() {
		//accumulate.
		elapsed += System.currentTimeMillis() - startTime;
	}
		
	public void stop() {
		if (startTime == 0) {
			return;
		} 
		accumulate();
		// Records the total at the first stop; reset does not clear it.
		if (firstElapsed == 0) {
			firstElapsed = elapsed;
		}
		startTime = 0;
	}
	
	public void resume() {
		start();
	}
	
	public int getSeconds() {
		stop();
		// Stops the watch first; 1499 ms rounds to 1 second and 1500 ms to 2.
		return (int)Math.round(elapsed / 1000f);
	}
	
	public void reset() {
		elapsed = 0;
	}
}
