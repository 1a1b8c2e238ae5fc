/*
 * Routes an incoming push message to the task registered for its notify id. The message is first
 * saved in the local store, with the notify id as its channel, and is then handed to the task's
 * onMessage. A message with no type is dropped without notice, as is one that finds no download
 * manager or no registered task.
 */
package unnamed;

public abstract class PipeMessageHandler {
    protected void processMessage(PushMessage msg) {
        PushLogger.getInstance().log("process pipe msg");
        do {
            if (msg == null || msg.getType() == null) {
                break;
            }
            DownloadManager downloadMgr = DownloadManager.getInstance(PushController.getInstance().getContext());
            if (downloadMgr == null) {
                break;
            }
            PushTask task = downloadMgr.getAction(msg.getNotifyId());
            if (task == null) {
                break;
            }
            PushLogger.getInstance().log("process function handler.");
            String channel = "" + msg.getNotifyId();
            PushDataStore dbHelper = PushDataStore.getInstance(PushController.getInstance().getContext());
            dbHelper.savePushMessage(channel, msg);
            // With auto-open set, the task sees the message only after downloadMsg returns true.
            if (msg.getAutoOpen()) {
                if (downloadMgr.downloadMsg(msg, task)) {
                    task.onMessage(msg);
                }
            } else {
                task.onMessage(msg);
            }
        } while(false);
    }
}
