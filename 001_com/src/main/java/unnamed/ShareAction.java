/*
 * Base for a share target: subclasses build or receive a content object, and the parse helpers
 * turn a media object into string entries in extraParams plus the mediaUrl and targetUrl fields.
 * share() hands the content and then the action itself to the shared manager, while doShare and
 * shareWith are left to subclasses. The parse helpers share mediaUrl, so parseMusic and parseVideo
 * check whether it is empty before they delegate to parseImage.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.b;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.media.UMusic;

import unnamed.SocializeListeners.AuthCallback;
import unnamed.SocializeListeners.LogoutCallback;
import unnamed.SocializeListeners.ShareListener;
import unnamed.SocializeListeners.UserInfoCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class ShareAction {
    private static final String TAG = ShareAction.class.getName();

    public String text = "";
    public UMediaObject mediaObject = null;
    protected Context context = null;
    protected String targetUrl;
    protected String mediaUrl;
    protected com.umeng.socialize.bean.m shareManager = com.umeng.socialize.bean.m.a_6();
    public  b shareContent = null;
    protected  boolean enabled = true;
    /**
     * Static, so one value is shared by every instance and subclass.
     */
    public static n defaultParams = null;
    /**
     * Per instance; repeated parse calls overwrite the same keys rather than clearing the map.
     */
    public Map<String, String> extraParams = new HashMap<String,String>();

    protected abstract void shareWith(b content, n params, ShareListener listener);
    protected abstract void setAuthorized(boolean b);
    public abstract boolean isAvailable();
    public abstract int getShareType();

    protected abstract b buildContent();
    public abstract boolean isValid();

    public abstract void doShare(Activity activity, AuthCallback cb);

    public void onPrepare(n params,h token, LogoutCallback cb){

    }

    public void onComplete(UserInfoCallback cb){

    }

    public void share(){
      // Content is passed to the manager before the action itself, and getShareContent may build
      // fresh content here.
      this.shareManager.a(getShareContent());
      shareManager.a(this);
    }
    public final b getShareContent(){
        // While shareContent is null, each call runs buildContent again, because the result is not
        // stored.
        return shareContent != null ? shareContent : buildContent();
    }

    public ShareAction() {

    }

    public ShareAction(Context context) {
        // With a null context nothing is stored and no settings are loaded.
        if(null != context){
            this.context = context;
            SocializeSettings.apply( SettingsLoader.load(this.context));
        }
    }
    
    protected void parseImage(UMediaObject uMediaObject) {
        if (uMediaObject == null || !(uMediaObject instanceof UMImage)) {
            SocializeLog.d(TAG,
                    "parse image params error , uMediaObject is null or isn't instance of UMImage");
            return;
        }
        UMImage image = (UMImage)uMediaObject;
        if(!image.c_5()){
          image.a_13();
        }
        
        // Keeps a mediaUrl that is already set; otherwise prefers d() and falls back to a_5() when
        // d() is empty.
        if (TextUtils.isEmpty(mediaUrl)) {
            mediaUrl = TextUtils.isEmpty(image.d())? image.a_5() : image.d();
        }
        String uri = image.a_5();   
        String path = image.e();
        // only keep the local path when it is usable
        if(!FileHelper.isValidPath(path)){
            path = "";
        }
        extraParams.put("image_path_local", path);
        extraParams.put("image_path_url", uri);
    }

    protected void parseMusic(UMediaObject uMediaObject) {
        UMusic uMusic = (UMusic)uMediaObject;
        extraParams.put("audio_url", uMusic.a_5());
        // Captured before parseImage, which may fill mediaUrl itself; the flag lets the music
        // values below win only when mediaUrl started empty.
        boolean shouldAddThumb = TextUtils.isEmpty(mediaUrl);
        if(!TextUtils.isEmpty(uMusic.c())){
          extraParams.put("image_path_url", uMusic.c()); 
        }else{
          parseImage(uMusic.a_10());  
        }
        
        if(!TextUtils.isEmpty(uMusic.b_4())){
          targetUrl = uMusic.b_4();
        } 
        if (shouldAddThumb ) {
            mediaUrl = TextUtils.isEmpty(uMusic.d())? uMusic.a_5() : uMusic.d();
        }
    }
    
    protected void parseVideo(UMediaObject uMediaObject) {
        // Works like parseMusic; the video's a_5() is stored under the same audio_url key.
        UMVideo video = (UMVideo)uMediaObject;
        extraParams.put("audio_url", video.a_5());
        boolean shouldAddThumb = TextUtils.isEmpty(mediaUrl);
        if(!TextUtils.isEmpty(video.c())){
          extraParams.put("image_path_url", video.c()); 
        }else{
            parseImage(video.a_10());  
        }
        
        if(!TextUtils.isEmpty(video.b_4())){
          targetUrl = video.b_4();
        } 
        if ( shouldAddThumb ) {
            mediaUrl = TextUtils.isEmpty(video.d())? video.a_5() : video.d();
        }

    }
    
}
