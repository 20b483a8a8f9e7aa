/*
 * Replaces the jazzlib library's ZipEntry, which no registry serves: only the members that AdView
 * calls, handing the work on to java.util.zip.
 */
package net.sf.jazzlib;

public class ZipEntry extends java.util.zip.ZipEntry {

	public ZipEntry(java.util.zip.ZipEntry entry) {
		super(entry);
	}
}
