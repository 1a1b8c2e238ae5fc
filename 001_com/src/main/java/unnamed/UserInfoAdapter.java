/*
 * Saves the user's openid, nickname and head image URL from a profile response into
 * SocialLoginManager, then reports to the listener.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

class UserInfoAdapter implements SocialListeners.UserInfoCallback {

    final SocialLoginManager.UserInfoListener listener;
    final SocialLoginManager owner;

    UserInfoAdapter(
            SocialLoginManager o,
            SocialLoginManager.UserInfoListener l
    ) {
        owner = o;
        listener = l;
    }

    @Override
    public void onStart() {
        listener.onStart();
    }

    @Override
    public void onComplete(
            int status,
            Map<String, Object> map
    ) {
        // Only status 200 with a non-null map counts as success. Keys other than the three are
        // ignored, a missing key keeps its stored value, and onSuccess fires even when none of the
        // three were present.
        if (status == 200 && map != null) {

            Set<String> keySet = map.keySet();

            for (String key : keySet) {
                if (key.equals("openid")) {

                    String openId = map.get(key).toString();
                    owner.setOpenId(openId);

                } else if (key.equals("nickname")) {

                    String nickname = map.get(key).toString();
                    owner.setNickname(nickname);

                } else if (key.equals("headimgurl")) {

                    String headImgUrl = map.get(key).toString();
                    owner.setHeadImgUrl(headImgUrl);
                }
            }

            listener.onSuccess();

        } else {
            listener.onFailure();
        }
    }
}
