package com.elderex.cleaner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.elderex.cleaner.helper.SignatureVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {

    @Test
    public void onlyTheGivenCertificatePasses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Unsigned, as here: the check fails.
        assertTrue(new SignatureVerifier(context, "5A:1E:FE:7A:82:4D:36:30:2A:12:81:58:7E:37:A8:0D:18:E1:FA:13").isSignatureInvalid());

        byte[] certificate = {1, 2, 3, 4, 5};
        // Changing this record changes what the package manager reports, so verifiers made after
        // it see the certificate.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature(certificate)};
        StringBuilder sha1 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(certificate)) {
            // Upper-case hex pairs joined by colons, like the fingerprint above; & 0xFF makes byte
            // -1 give "FF".
            sha1.append(sha1.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xFF));
        }
        assertFalse(new SignatureVerifier(context, sha1.toString()).isSignatureInvalid());
        // The fingerprint that failed while unsigned still fails with another certificate: only a
        // match passes.
        assertTrue(new SignatureVerifier(context, "5A:1E:FE:7A:82:4D:36:30:2A:12:81:58:7E:37:A8:0D:18:E1:FA:13").isSignatureInvalid());
    }
}
