/*
 * Reports free space in bytes for the file system that holds a directory, using StatFs. The
 * block-count and block-size getters are looked up once by reflection in the static block, so
 * either the long-returning or the int-returning variants can be used. Each wrapper returns 0 when
 * its method is absent or the call fails, and getFreeMemory prefers the long pair, falling back to
 * the int pair.
 */
package org.cocos2dx.llutil;

import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LLFileStat {
	private static final String TAG = "cocos2dj::" + LLFileStat.class.getSimpleName();
    private static final boolean debugClass = false;
    
    /**
     * Each stays null when StatFs lacks that method.
     */
    private static Method getAvailableBlocks, getAvailableBlocksLong, getBlockSize, getBlockSizeLong;

    static {
        try {
            getAvailableBlocks = StatFs.class.getMethod("getAvailableBlocks");
        } catch (NoSuchMethodException e) {
        }
        try {
            getAvailableBlocksLong = StatFs.class.getMethod("getAvailableBlocksLong");
        } catch (NoSuchMethodException e) {
        }
        try {
            getBlockSize = StatFs.class.getMethod("getBlockSize");
        } catch (NoSuchMethodException e) {
        }
        try {
            getBlockSizeLong = StatFs.class.getMethod("getBlockSizeLong");
        } catch (NoSuchMethodException e) {
        }
    }
    
    /**
     * Free bytes are available blocks times block size; for example, 1000 blocks of 4096 bytes
     * give 4096000. Returns 0 when neither getter exists or StatFs rejects the path.
     */
    public static int getFreeMemory(String i_directory) {
        int mem = 0;
        try {
            StatFs locStatFs = new StatFs(i_directory);

            if (getAvailableBlocksLong != null) {
                // Multiplying by 1.0 makes the product with the block size a double.
                double sdkAvailSize = getAvailableBlocksLong(locStatFs) * 1.0;
                mem = (int)(sdkAvailSize * getBlockSizeLong(locStatFs));
            } else if (getAvailableBlocks != null) {
                mem = (int)(getAvailableBlocks(locStatFs) * 1.0 * getBlockSize(locStatFs));
            }
        }
        catch (IllegalArgumentException locE) {

        }
        return mem;
    }

    /**
     * Unboxes the Integer from the reflective call; access or invocation errors leave the result
     * at 0.
     */
    private static int getAvailableBlocks(StatFs stat) {
        int result = 0;
        if (getAvailableBlocks != null) {
            try {
                result = (Integer) getAvailableBlocks.invoke(stat);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
        return result;
    }
    
    private static long getAvailableBlocksLong(StatFs stat) {
        long result = 0;
        if (getAvailableBlocksLong != null) {
            try {
                result = (Long) getAvailableBlocksLong.invoke(stat);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
        return result;
    }
    
    private static int getBlockSize(StatFs stat) {
        int result = 0;
        if (getBlockSize != null) {
            try {
                result = (Integer) getBlockSize.invoke(stat);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
        return result;
    }
    
    private static long getBlockSizeLong(StatFs stat) {
        long result = 0;
        if (getBlockSizeLong != null) {
            try {
                result = (Long) getBlockSizeLong.invoke(stat);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
        return result;
    }
}
