/*
 * Progress callback for registration reports that logs each event and, when the report ends, calls
 * the owner's onRegSuccess or onRegFail with the owner's current regType and regId.
 */
package unnamed;

class RegReportCallback implements DownloadTask.ProgressCallback {

    final PushBase owner;

    RegReportCallback(final PushBase pushBase) {
        owner = pushBase;
    }

    @Override
    public void onProgress(int nType, int nParam1, int nParam2, Object param) {
        try {
            PushLogger.getInstance().log("ntype=" + nType + " nParam1=" + nParam1);

            // Any code other than 1000 is a failure; the error text is taken from param only when
            // it is a String.
            if (nParam1 != 1000) {
                String strMsg = "";
                if (param != null && param instanceof String) {
                    strMsg = (String) param;
                }

                PushLogger.getInstance().log("error msg = " + strMsg + " nType = " + nType);
            }

            // Types 1 and 3 bracket the report and 2 is ignored; exceptions from the owner's
            // handlers are caught and printed here.
            switch (nType) {
                case 1:
                    PushLogger.getInstance().log("reg id report begin");
                    break;
                case 2:
                    break;
                case 3:
                    if (nParam1 == 1000) {
                        PushLogger.getInstance().log("reg id report succuss");
                        owner.onRegSuccess(owner.regType, owner.regId);
                    } else {
                        PushLogger.getInstance().log("reg id report failure");
                        owner.onRegFail(owner.regType, owner.regId);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
