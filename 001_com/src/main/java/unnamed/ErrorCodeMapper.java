/*
 * Classifies exceptions from the gslb, connection, bind and channel stages into a StatsCode plus
 * an optional text detail. Each mapper rejects null with a NullPointerException, unwraps a
 * WrappedException whose unwrap() is non-null, and reads the numeric code from
 * ErrorCodeUtil.getCode. The detail has the form SimpleName:message. It is attached only when the
 * chosen code is the catch-all for its stage, so specific codes are reported without text.
 */
package unnamed;

import java.net.UnknownHostException;

final class ErrorCodeMapper {

    /**
     * A nonzero code is mapped by offset, so code 5 calls fromCode with the GSLB_REQUEST_SUCCESS
     * value plus 5. A zero code, or a lookup that yields null, falls back to GSLB_TCP_ERR_OTHER.
     */
    static ErrorInfo2 toGslbError(Exception exception){
        checkNotNull(exception);
        StatsCode statsCode;
        String detail = null;
        Throwable error = exception;
        if (exception instanceof WrappedException && ((WrappedException) exception).unwrap() != null) {
            error = ((WrappedException) exception).unwrap();
        }
        ErrorInfo2 errorInfo = new ErrorInfo2();
        String gslbErrorMessage = error.getMessage();
        // When a cause exists, its message replaces the error's own, even if the cause's message
        // is null.
        if (error.getCause() != null) {
            gslbErrorMessage = error.getCause().getMessage();
        }
        String exceptionClassName = error.getClass().getSimpleName();
        String message = exceptionClassName + ":" + gslbErrorMessage;
        int xmppErrorCode = ErrorCodeUtil.getCode(error);
        if (xmppErrorCode != 0) {
            statsCode = StatsCode.fromCode(xmppErrorCode + StatsCode.GSLB_REQUEST_SUCCESS.getCode());
            errorInfo.code = statsCode;
        }

        if(errorInfo.code == null){
            errorInfo.code = StatsCode.GSLB_TCP_ERR_OTHER;
        }

        if(errorInfo.code == StatsCode.GSLB_TCP_ERR_OTHER) {
            detail = message;
        }

        errorInfo.detail = detail;
        return errorInfo;
    }

    /**
     * A null input throws here, and the bind stats code catches that NullPointerException to drop
     * its report when no failure was recorded.
     */
    private static void checkNotNull(Exception exception) {
        if (exception == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Nonzero codes are offset from CONN_SUCCESS in the same way as in toGslbError, but a zero
     * code becomes CONN_XMPP_ERR instead of a generic TCP code.
     */
    static ErrorInfo2 toConnectionError(Exception exception){
        checkNotNull(exception);
        StatsCode statsCode;
        String detail = null;
        Throwable error = exception;
        if (exception instanceof WrappedException && ((WrappedException) exception).unwrap() != null) {
            error = ((WrappedException) exception).unwrap();
        }
        ErrorInfo2 errorInfo = new ErrorInfo2();
        String connectionErrorMessage = error.getMessage();
        if (error.getCause() != null) {
            connectionErrorMessage = error.getCause().getMessage();
        }

        int xmppErrorCode = ErrorCodeUtil.getCode(error);
        String exceptionClassName = error.getClass().getSimpleName();
        String message = exceptionClassName + ":" + connectionErrorMessage;
        if (xmppErrorCode != 0) {
            statsCode = StatsCode.fromCode(xmppErrorCode + StatsCode.CONN_SUCCESS.getCode());
            errorInfo.code = statsCode;
            // A BOSH error whose cause is an UnknownHostException is narrowed to
            // CONN_BOSH_UNKNOWNHOST, which then carries no detail.
            if(errorInfo.code == StatsCode.CONN_BOSH_ERR) {
                Throwable connexc = error.getCause();
                if(connexc != null && connexc instanceof UnknownHostException) {
                    errorInfo.code = StatsCode.CONN_BOSH_UNKNOWNHOST;
                }
            }
        } else {
            statsCode = StatsCode.CONN_XMPP_ERR;
            errorInfo.code = statsCode;
        }

        // Detail is kept only for these three catch-all codes.
        if(errorInfo.code == StatsCode.CONN_TCP_ERR_OTHER || errorInfo.code == StatsCode.CONN_XMPP_ERR || errorInfo.code == StatsCode.CONN_BOSH_ERR){
            detail = message;
        }
        errorInfo.detail = detail;
        return errorInfo;
    }

    /**
     * Unlike the offset mappers, this matches the raw code against fixed values. 109, 110, 199,
     * 499 and 105 each pick a specific bind code, and anything else, including 0, becomes
     * BIND_XMPP_ERR.
     */
    static ErrorInfo2 toBindError(Exception exception){

        checkNotNull(exception);
        StatsCode statsCode;
        String detail = null;
        Throwable error = exception;
        if (exception instanceof WrappedException && ((WrappedException) exception).unwrap() != null) {
            error = ((WrappedException) exception).unwrap();
        }
        ErrorInfo2 errorInfo = new ErrorInfo2();
        String bindErrorMessage = error.getMessage();

        if (error.getCause() != null) {
            bindErrorMessage = error.getCause().getMessage();
        }
        int xmppErrorCode = ErrorCodeUtil.getCode(error);

        String exceptionClassName = error.getClass().getSimpleName();
        String message = exceptionClassName + ":" + bindErrorMessage;
        switch  (xmppErrorCode) {
            case 109:
                statsCode = StatsCode.BIND_TCP_CONNRESET;
                errorInfo.code = statsCode;
                break;
            case 110:
                statsCode = StatsCode.BIND_TCP_BROKEN_PIPE;
                errorInfo.code = statsCode;
                break;
            case 199:
                statsCode = StatsCode.BIND_TCP_ERR;
                errorInfo.code = statsCode;
                break;
            case 499:
                statsCode = StatsCode.BIND_BOSH_ERR;
                errorInfo.code = statsCode;
                // For 499 the message, taken from the cause when there is one, is checked for the
                // item-not-found prefix. A match becomes BIND_BOSH_ITEM_NOT_FOUND, which carries
                // no detail, while other 499 errors keep BIND_BOSH_ERR with detail.
                if(bindErrorMessage.startsWith("Terminal binding condition encountered: item-not-found")) {
                    statsCode = StatsCode.BIND_BOSH_ITEM_NOT_FOUND;
                    errorInfo.code = statsCode;
                }
                break;
            case 105:
                errorInfo.code = StatsCode.BIND_TCP_READ_TIMEOUT;
                break;
            default:
                errorInfo.code = StatsCode.BIND_XMPP_ERR;
                break;
        }

        if(errorInfo.code == StatsCode.BIND_TCP_ERR || errorInfo.code == StatsCode.BIND_XMPP_ERR || errorInfo.code == StatsCode.BIND_BOSH_ERR){
            detail = message;
        }
        errorInfo.detail = detail;
        return errorInfo;
    }

    /**
     * Mirrors toBindError with the channel codes, except that the message always comes from the
     * error itself and never from its cause, so a 499 error is tested on its own text.
     */
    static ErrorInfo2 toChannelError(Exception exception){
        checkNotNull(exception);
        StatsCode statsCode;
        String detail = null;
        Throwable error = exception;
        if (exception instanceof WrappedException && ((WrappedException) exception).unwrap() != null) {
            error = ((WrappedException) exception).unwrap();
        }
        ErrorInfo2 errorInfo = new ErrorInfo2();
        String channelErrorMessage = error.getMessage();
        int xmppErrorCode = ErrorCodeUtil.getCode(error);

        String exceptionClassName = error.getClass().getSimpleName();
        String message = exceptionClassName + ":" + channelErrorMessage;
        switch (xmppErrorCode) {
            case 109:
                statsCode = StatsCode.CHANNEL_TCP_CONNRESET;
                errorInfo.code = statsCode;
                break;
            case 110:
                statsCode = StatsCode.CHANNEL_TCP_BROKEN_PIPE;
                errorInfo.code = statsCode;
                break;
            case 199:
                statsCode = StatsCode.CHANNEL_TCP_ERR;
                errorInfo.code = statsCode;
                break;
            case 499:
                statsCode = StatsCode.CHANNEL_BOSH_EXCEPTION;
                errorInfo.code = statsCode;
                if (channelErrorMessage.startsWith("Terminal binding condition encountered: item-not-found")) {
                    statsCode = StatsCode.CHANNEL_BOSH_ITEMNOTFIND;
                    errorInfo.code = statsCode;
                }
                break;
            case 105:
                statsCode = StatsCode.CHANNEL_TCP_READTIMEOUT;
                errorInfo.code = statsCode;
                break;
            default:
                statsCode = StatsCode.CHANNEL_XMPPEXCEPTION;
                errorInfo.code = statsCode;
                break;
        }

        // Detail is attached only for these three codes, so a code-105 read timeout, for example,
        // has a null detail.
        if(errorInfo.code == StatsCode.CHANNEL_TCP_ERR || errorInfo.code == StatsCode.CHANNEL_XMPPEXCEPTION || errorInfo.code == StatsCode.CHANNEL_BOSH_EXCEPTION){
            detail = message;
        }
        errorInfo.detail = detail;
        return errorInfo;
    }

    /**
     * Result holder: code is the chosen StatsCode, and detail stays null unless that code is the
     * catch-all for its stage.
     */
    static class ErrorInfo2{
        StatsCode code;
        String detail ;
    }
}
