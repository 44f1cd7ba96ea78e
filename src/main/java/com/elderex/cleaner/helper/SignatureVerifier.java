package com.elderex.cleaner.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;

/**
 * Checks the app's signing certificate against the expected one, given as its SHA-1 in
 * colon-separated upper-case hex (e.g. "5A:1E:…").
 */
public class SignatureVerifier {
    private final Context context;
    private final String expectedSha1;

    public SignatureVerifier(Context context, String expectedSha1) {
        this.context = context;
        this.expectedSha1 = expectedSha1;
    }

    /** True when the signing certificate can't be read or its SHA-1 differs from the expected one. */
    public boolean isSignatureInvalid() {
        String actual = readCertificateSha1();
        // An unreadable certificate counts as invalid. The comparison is exact, so expectedSha1
        // must use the same upper-case, colon-separated form.
        return actual == null || !actual.equals(expectedSha1);
    }

    /** The SHA-1 of the app's signing certificate as colon-separated upper-case hex, or null. */
    private String readCertificateSha1() {
        try {
            PackageManager packageManager = context.getPackageManager();
            Signature[] signatures = null;
            // API 28 and up read the signer through GET_SIGNING_CERTIFICATES. Below that, or when
            // signingInfo is null, the older GET_SIGNATURES is used.
            if (Build.VERSION.SDK_INT >= 28) {
                SigningInfo signingInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                if (signingInfo != null) {
                    signatures = signingInfo.getApkContentsSigners();
                }
            }
            if (signatures == null) {
                signatures = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first signer is hashed.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                if (hex.length() > 0) {
                    hex.append(':');
                }
                // & 0xFF turns the signed byte into 0–255, so a byte of -1 prints as "FF", not a
                // negative number.
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
