/*
 * Tests AdView's helper methods under Robolectric: unzipping into a folder, deleting a folder
 * tree, taking a file name from a backslash path, and the "saveoptiondata" preferences that record
 * at most four unzip folders. Each test builds its input inside a TemporaryFolder, so no files
 * carry over between tests.
 */
package com.soldevia.k1.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewHelpersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unzipsIntoTheFolderWithoutOverwriting() throws Exception {
		File zip = tmp.newFile("in.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The entries cover four cases: a bare directory, a nested file whose "tex/" folder
			// has no entry of its own, a name that climbs out with "../", and a name that already
			// exists in the target.
			for (String name : new String[] {"jba/", "jba/tex/a.png", "../x.txt", "keep.txt"}) {
				out.putNextEntry(new ZipEntry(name));
				out.write("new".getBytes());
			}
		}
		File folder = tmp.newFolder("out");
		Files.write(new File(folder, "keep.txt").toPath(), "old".getBytes());

		// With the third argument true, the test expects three results: the nested file is
		// written, nothing appears in the parent folder, and the existing keep.txt still reads
		// "old".
		AdView.unzipFileAtPath(zip.getPath(), folder.getPath() + "/", true);

		assertEquals("new", new String(Files.readAllBytes(new File(folder, "jba/tex/a.png").toPath())));
		assertFalse(new File(tmp.getRoot(), "x.txt").exists());
		assertEquals("old", new String(Files.readAllBytes(new File(folder, "keep.txt").toPath())));
	}

	@Test
	public void deletesFoldersAndNamesBackslashPaths() throws Exception {
		AdView view = new TestPack.Host().view;
		File folder = tmp.newFolder("a", "b");
		Files.write(new File(folder, "c.txt").toPath(), "c".getBytes());

		view.DeleteDir(tmp.getRoot() + "/a");

		assertFalse(new File(tmp.getRoot(), "a").exists());
		// The expected results show that getFileName returns the part after the last backslash,
		// and that a name with no backslash at all gives the empty string.
		assertEquals(Arrays.asList("b.png", ""), Arrays.asList(view.getFileName("C:\\a\\b.png"), view.getFileName("b.png")));
	}

	@Test
	public void keepsStampsForFourFoldersDroppingOldOnesFirst() throws Exception {
		TestPack pack = new TestPack().method("name=intro", "first=1", "end=30");
		File recent = pack.zip(tmp.newFolder("recent"));
		File old = pack.zip(tmp.newFolder("old"));
		// Backdates the second zip by sixty days, which is 60 * 24 * 3600 * 1000 = 5,184,000,000
		// ms. The L suffix keeps the product in long arithmetic, since the value does not fit in
		// an int.
		old.setLastModified(System.currentTimeMillis() - 60L * 24 * 3600 * 1000);
		SharedPreferences prefs = null;

		for (String folder : new String[] {"a", "b", "c", "d", "e"}) {
			// Folder c gets the old zip and every other folder gets the recent one. Only four
			// slots exist, and the expected list drops c, whose zip is oldest, rather than a, the
			// first one stored.
			TestPack.Host host = new TestPack.Host().load(folder.equals("c") ? old : recent, tmp.getRoot() + "/" + folder, false);
			prefs = host.await("Unzip Status: Success").activity.getSharedPreferences("saveoptiondata", 0);
		}
		assertEquals(Arrays.asList("a", "b", "d", "e"), folders(prefs));

		new TestPack.Host().load(recent, tmp.getRoot() + "/f", false).await("Unzip Status: Success");
		// A sixth load with the recent zip now drops a, the oldest stamp left, and adds f at the
		// end.
		assertEquals(Arrays.asList("b", "d", "e", "f"), folders(prefs));
	}

	private List<String> folders(SharedPreferences prefs) {
		List<String> folders = new ArrayList<String>();
		for (int i = 0; i < 4; i++)
			folders.add(new File(prefs.getString("unzipfolder" + i, "").split(";")[0]).getName());
		return folders;
	}
}
