/*
 * Runs one registration report on its own thread, passing the stored registration type and id to
 * the owner's onRegIdReported.
 */
package unnamed;

class RegReportThread extends Thread {
	final PushBase.RegType type;
	final String regId;
	final XiaomiPushClient owner;

	RegReportThread(final XiaomiPushClient outer,PushBase.RegType type,String str) {
		super();
		this.owner = outer;
		this.type = type;
		this.regId = str;
	}

	@Override
	public void run() {
		owner.onRegIdReported(type, regId);
	}
}
