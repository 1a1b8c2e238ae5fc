/*
 * Entry points for incoming push messages: each message with a type starts a background report
 * thread and then goes to the inherited processMessage. onReceive takes a raw String and parses it
 * first, while onMessage takes an already parsed message.
 */
package unnamed;

public class PushMessageReceiver2 extends PipeMessageHandler {

    /**
     * Only String input is parsed. The report runs on its own thread so that processMessage is not
     * held up by it.
     */
    public void onReceive(Object context) {
        PushLogger.getInstance().log("onMsgReceive -start");

        PushMessage msg = null;
        if (context != null && context instanceof String) {
            MsgParser parser = new MsgParser();
            msg = parser.parse(context);

            // A message without a type is dropped without a report.
            if (msg != null && msg.getType() != null) {
                Thread t = new ReceiveReportThread(this, msg);
                t.start();

                processMessage(msg);
            }
        }

        PushLogger.getInstance().log("onMsgReceive -end");
    }

    public void onMessage(PushMessage msg) {
        PushLogger.getInstance().log("onMsgReceive -start");

        if (msg != null && msg.getType() != null) {
            Thread t = new ClickReportThread(this, msg);
            t.start();

            // Only notify and pipe messages are processed; any other type is logged, though its
            // report thread has already started.
            if (msg.getType() == PushMessage.MessageType.TYPE_Notify) {
                processMessage(msg);
            } else if (msg.getType() == PushMessage.MessageType.TYPE_Pipe) {
                processMessage(msg);
            } else {
                PushLogger.getInstance().log("onMsgReceive other msg");
            }
        }

        PushLogger.getInstance().log("onMsgReceive -end");
    }
}
