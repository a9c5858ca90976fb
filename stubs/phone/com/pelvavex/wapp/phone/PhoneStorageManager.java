// Stand-in for the phone's StorageManager volume list (Robolectric shadow): one primary, emulated,
// mounted volume at external storage, so primaryStorageVolume.createOpenDocumentTreeIntent() works.
package com.pelvavex.wapp.phone;

import android.os.Environment;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

/**
 * Shadows StorageManager so every volume-list lookup returns one primary volume built
 * reflectively.
 */
@Implements(StorageManager.class)
public class PhoneStorageManager extends ShadowStorageManager {

    @Implementation
    protected static StorageVolume[] getVolumeList(int userId, int flags) {
        // This stub ignores userId and flags, unlike the platform, which filters volumes by user
        // and flags.
        return new StorageVolume[] {primaryVolume()};
    }

    /** The hidden API 35 constructor, called by reflection. */
    static StorageVolume primaryVolume() {
        File dir = Environment.getExternalStorageDirectory();
        try {
            Constructor<StorageVolume> c = StorageVolume.class.getDeclaredConstructor(String.class,
                    File.class, File.class, String.class, boolean.class, boolean.class, boolean.class,
                    boolean.class, boolean.class, long.class, UserHandle.class, UUID.class,
                    String.class, String.class);
            c.setAccessible(true);
            return c.newInstance("emulated;0", dir, dir, "Internal shared storage",
                    true /* primary */, false /* removable */, true /* emulated */,
                    false /* externallyManaged */, false /* allowMassStorage */, 0L /* maxFileSize */,
                    Process.myUserHandle(), null /* uuid */, null /* fsUuid */, Environment.MEDIA_MOUNTED);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build StorageVolume", e);
        }
    }
}
