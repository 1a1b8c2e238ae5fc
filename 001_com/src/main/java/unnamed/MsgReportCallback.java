/*
 * Progress callback for message action reports that logs each event and, when the report ends,
 * tells the owning PushBase whether it succeeded, passing the owner's current msgType and msgId.
 */
package unnamed;

class MsgReportCallback implements DownloadTask.ProgressCallback {

    final PushBase owner;

    MsgReportCallback(final PushBase pushBase) {
        owner = pushBase;
    }

    @Override
    public void onProgress(int nType, int nParam1, int nParam2, Object param) {
        try {
            PushLogger.getInstance().log("ntype=" + nType + " nParam1=" + nParam1);

            // 1000 is the success code; for any other code a String param is logged as the error
            // text.
            if (nParam1 != 1000) {
                String strMsg = "";
                if (param != null && param instanceof String) {
                    strMsg = (String) param;
                }

                PushLogger.getInstance().log("error msg = " + strMsg + " nType = " + nType);
            }

            // Type 1 marks the start, 2 is ignored, and 3 marks the end, where the success code
            // selects onMsgSuccess or onMsgFail.
            switch (nType) {
                case 1:
                    PushLogger.getInstance().log("msg action report begin");
                    break;
                case 2:
                    break;
                case 3:
                    if (nParam1 == 1000) {
                        PushLogger.getInstance().log("msg action report succuss");
                        owner.onMsgSuccess(owner.msgType, owner.msgId);
                    } else {
                        PushLogger.getInstance().log("msg action report failure");
                        owner.onMsgFail(owner.msgType, owner.msgId);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
