/*
 * Each test builds its cachers through one helper that pairs a 1 MB memory policy with a disk
 * policy in a temporary folder. The helper's executor runs tasks inline, so writes are done when
 * put returns. A second cacher over the same folder has its own memory policy, so what it returns
 * must come from disk. diskText joins the raw file contents to check what is stored there.
 */
package com.quarinex.component.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.cache.cacher.action.BooleanAction;
import com.quarinex.component.cache.cacher.action.StringAction;
import com.quarinex.component.cache.cacher.executor.Executor;
import com.quarinex.component.cache.cacher.policy.DiskCachePolicy;
import com.quarinex.component.cache.cacher.policy.MemoryCachePolicy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * KWCacher keeps values in memory and on disk: a fresh cacher over the same folder reads them
 * back, text is Base64-encoded on disk, removal clears both levels, and the disk stays under its
 * size limit.
 */
@RunWith(RobolectricTestRunner.class)
public class KWCacherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * maxSize is the disk limit passed to DiskCachePolicy, and the executor runs every task on the
     * calling thread.
     */
    private KWCacher cacher(File dir, long maxSize) {
        Context context = RuntimeEnvironment.getApplication();
        return new KWCacher.Builder(context)
                .setMemoryPolicy(new MemoryCachePolicy(1024 * 1024))
                .setDiskPolicy(new DiskCachePolicy(dir, maxSize))
                .setExecutor(new Executor() {
                    @Override
                    public void add(Runnable task) {
                        task.run();
                    }
                })
                .build();
    }

    /**
     * Reads every file in the folder as UTF-8 and joins the contents. Order does not matter,
     * because callers only use contains.
     */
    private String diskText(File dir) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (File f : dir.listFiles()) {
            sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    @Test
    public void valuesSurviveANewCacherAndAreEncodedOnDisk() throws Exception {
        File dir = tmp.newFolder("cache");
        KWCacher first = cacher(dir, 1024 * 1024);
        first.put(new StringAction("city", "上海"));
        first.put(new BooleanAction("agreed", true));

        KWCacher second = cacher(dir, 1024 * 1024);
        assertEquals("上海", second.get(new StringAction("city")));
        assertTrue(second.get(new BooleanAction("agreed", false)));
        // The plain value must not appear in any file on disk.
        assertFalse(diskText(dir).contains("上海"));

        // remove returns true for a key that was present. After that, neither this cacher nor a
        // new one over the folder finds the key.
        assertTrue(second.remove(new StringAction("city")));
        assertNull(second.get(new StringAction("city")));
        assertNull(cacher(dir, 1024 * 1024).get(new StringAction("city")));
    }

    @Test
    public void diskEvictsLeastRecentlyUsedBeyondMaxSize() throws Exception {
        File dir = tmp.newFolder("small");
        // Each 40-character value becomes 56 characters once Base64-encoded, so the two (112)
        // exceed the limit of 100 and do not both fit.
        KWCacher cacher = cacher(dir, 100);
        String big = new String(new char[40]).replace('\0', 'x');
        cacher.put(new StringAction("a", big));
        cacher.put(new StringAction("b", big));

        // A reopened cacher starts from disk, so a null for a shows that it was evicted there,
        // while the newer b survived.
        KWCacher reopened = cacher(dir, 100);
        assertNull(reopened.get(new StringAction("a")));
        assertEquals(big, reopened.get(new StringAction("b")));
    }
}
