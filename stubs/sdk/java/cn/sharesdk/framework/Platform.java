/*
 * Stand-in for a ShareSDK platform. No service is reached: showUser answers from the account that
 * the run set (see Wechat.setAccount), and share answers from what it was given. Answers come on a
 * background thread, as the service's do.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    protected final Context context;
    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb(null, null, null, null);

    protected Platform(Context context) {
        this.context = context;
    }

    /** The account that signing in answers with, or null when the user cancels. */
    protected abstract PlatformDb account();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The setting is ignored here. In ShareSDK it turns sign-in through the client app off or on.
     */
    public void SSOSetting(boolean disable) {
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * The account argument is ignored: the answer always comes from account(). In ShareSDK, an
     * account names the user whose details are fetched.
     */
    public void showUser(String account) {
        answer(new Runnable() {
            @Override
            public void run() {
                PlatformDb signedIn = account();
                if (signedIn == null) {
                    listener.onCancel(Platform.this, ACTION_USER_INFOR);
                    return;
                }
                db = signedIn;
                HashMap<String, Object> user = new HashMap<String, Object>();
                user.put("unionid", signedIn.getUserId());
                user.put("nickname", signedIn.getUserName());
                listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
            }
        });
    }

    public void share(final ShareParams params) {
        answer(new Runnable() {
            @Override
            public void run() {
                String needed = params.getShareType() == SHARE_WEBPAGE ? params.getUrl() : params.getImageUrl();
                if (TextUtils.isEmpty(needed)) {
                    listener.onError(Platform.this, ACTION_SHARE,
                            new IllegalArgumentException("nothing to share"));
                    return;
                }
                HashMap<String, Object> shared = new HashMap<String, Object>();
                shared.put("title", params.getTitle());
                shared.put("text", params.getText());
                shared.put("imageUrl", params.getImageUrl());
                shared.put("url", params.getUrl());
                shared.put("shareType", params.getShareType());
                System.out.println("ShareSDK (stand-in): shared to WeChat " + shared);
                listener.onComplete(Platform.this, ACTION_SHARE, shared);
            }
        });
    }

    private void answer(Runnable answer) {
        new Thread(answer).start();
    }

    public static class ShareParams {
        private String title, text, imageUrl, url;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
