/*
 * Background thread that reports a parsed incoming message to the shared controller's reportAction
 * with action type 1, its push id and its sample rate, so the caller does not wait on it.
 */
package unnamed;

class ReceiveReportThread extends Thread {

    final PushMessageReceiver2 owner;
    final PushMessage msg;

    ReceiveReportThread(final PushMessageReceiver2 pushMessageReceiver2,
                        final PushMessage pushMessage) {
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
