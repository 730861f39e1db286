// Stand-in for the LeCloud upload SDK (com.letvcloud.sdk.gandalf.sdsupload). It was a vendor jar
// served by no registry; the app only constructs it, in LeVideoUploader.create, so it keeps the
// credentials it is given and does nothing else.
package com.letvcloud.sdk.gandalf;

public class sdsupload {

    private final String mUserUnique;
    private final String mSecretKey;

    public sdsupload(String userUnique, String secretKey) {
        mUserUnique = userUnique;
        mSecretKey = secretKey;
    }
}
