/*
 * Runs one message-action report on its own thread, passing the stored push id and action to the
 * owner's handleMsgAction.
 */
package unnamed;

class ActionReportThread extends Thread {
	final String pushId;
	final int action;
	final XiaomiPushClient owner;

	ActionReportThread(final XiaomiPushClient outer, String pushId, int action) {
		super();
		this.owner = outer;
		this.pushId = pushId;
		this.action = action;
	}

	@Override
	public void run() {
		owner.handleMsgAction(pushId, action);
	}
}
