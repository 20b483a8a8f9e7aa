/*
 * Replaces the jazzlib library's ZipInputStream, which no registry serves: only the members that
 * AdView calls, handing the work on to java.util.zip.
 */
package net.sf.jazzlib;

import java.io.IOException;
import java.io.InputStream;

public class ZipInputStream extends java.util.zip.ZipInputStream {

	public ZipInputStream(InputStream in) {
		super(in);
	}

	@Override
	public ZipEntry getNextEntry() throws IOException {
		java.util.zip.ZipEntry entry = super.getNextEntry();

		return entry == null ? null : new ZipEntry(entry);
	}
}
