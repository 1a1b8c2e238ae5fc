/*
 * Reports a received push message from a background thread, passing its push id and sample rate to
 * the shared controller's reportAction with action type 1.
 */
package unnamed;

class ClickReportThread extends Thread {

    final PushMessageReceiver2 owner;
    final PushMessage msg;

    ClickReportThread(final PushMessageReceiver2 pushMessageReceiver2, final PushMessage pushMessage) {
        super();
        owner = pushMessageReceiver2;
        msg = pushMessage;
    }

    @Override
    public void run() {
        PushController
                .getInstance()
                .reportAction(PushController.getInstance().getContext(),
                        msg.getPushId(), 1,
                        msg.getSampleRate());
    }
}
