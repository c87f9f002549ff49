// Stand-in for the ShareSDK sign-in service: the signed-in user's data on a platform.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String token;
    private final String userGender;
    private final String userIcon;
    private final String userId;
    private final String userName;

    public PlatformDb(String token, String userGender, String userIcon, String userId, String userName) {
        this.token = token;
        this.userGender = userGender;
        this.userIcon = userIcon;
        this.userId = userId;
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
