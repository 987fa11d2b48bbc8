// Stand-in for the QQ SDK's UserInfo (com.tencent.connect), not the SDK. The app only declares a
// field of this type, so the class is empty.
package com.tencent.connect;

/** QQ user information; the app never calls it. */
public class UserInfo {
}
