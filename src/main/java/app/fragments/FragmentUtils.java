package app.fragments;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.payment.certificate.CertificateItemHost;

public final class FragmentUtils {

    private FragmentUtils() {
    }

    /** The data of the certificate items among the manager's fragments that hold a value, in their order. */
    @NonNull
    public static ArrayList collectItems(@NonNull FragmentManager manager) {
        ArrayList items = new ArrayList();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof CertificateItemHost && ((CertificateItemHost) fragment).hasValue()) {
                items.add(((CertificateItemHost) fragment).getData());
            }
        }
        return items;
    }
}
