/*
 * Configures the news SDK singleton with the application context and then chains the language,
 * user tag, supported action, content type, action code, channel and timeout settings onto it.
 */
package unnamed;

import com.drarivik.news.NewsApplication;

public class ModuleInitializer {
    public static void initialize() {
        SupportActionBuilder supportedActions = new SupportActionBuilder();
        supportedActions.addFlag(1);
        supportedActions.addFlag(2);
        supportedActions.getFlags();
        // The channel ID comes from the same application context that init receives.
        NewsSdk.INSTAMCE
                .init(NewsApplication.getInstance().getApplicationContext())
                .setLanguage("5")
                .setUserTag("zh_CN")
                .setSupportAction(3)
                .setContentType("0x41")
                .setActionCode("0x0f")
                .setChannelId(
                        com.drarivik.news.util.AppInfoUtil.getChannelId(NewsApplication.getInstance()
                                .getApplicationContext())).setTimeout(0);
    }
}
