/*
 * Lets the user browse folders in a chain of AlertDialogs and pick a .pgn file. Each tap on a
 * folder or on ".." calls choosePgnFile again, which builds and shows a fresh dialog for that
 * folder, so navigation never updates a list in place. Picking a file sends a local LOAD_FILE
 * broadcast carrying the absolute path under the "dir" extra, then passes the same path to the
 * listener. The optional neutral button asks for a name, creates that sub-folder and relists the
 * current folder.
 */
package com.quanenor.chesspgn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialog listing the sub-folders and .pgn files of a folder. Tapping a folder lists it; tapping a
 * .pgn file broadcasts its path locally as LOAD_FILE, hands it to the listener and closes.
 */
public class DirectoryChooserDialog {
	private static final String PARENT_FOLDER = "..";

	public interface ChosenDirectoryListener {
		void onChosenDir(String chosenDir);
	}

	private Context m_context;
	private ChosenDirectoryListener m_chosenDirectoryListener;
	/**
	 * Defaults to true, so the New folder button appears unless setNewFolderEnabled(false) is
	 * called before choosePgnFile.
	 */
	private boolean m_isNewFolderEnabled = true;

	public DirectoryChooserDialog(Context context, ChosenDirectoryListener chosenDirectoryListener) {
		m_context = context;
		m_chosenDirectoryListener = chosenDirectoryListener;
	}

	public void setNewFolderEnabled(boolean isNewFolderEnabled) {
		m_isNewFolderEnabled = isNewFolderEnabled;
	}

	/**
	 * Lists "..", then the sub-folders, each ending with "/", then the .pgn files of folder.
	 */
	public void choosePgnFile(String folder) {
		final File dir = new File(folder);
		final List<String> entries = new ArrayList<String>();
		List<String> pgnFiles = new ArrayList<String>();
		// listFiles returns null when the path is not a readable folder; the dialog still opens,
		// listing only ".." when a parent exists.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Anything that is neither a folder nor a name ending in ".pgn" is left out; the
				// suffix test is case-sensitive, so "GAME.PGN" is not listed.
				if (child.isDirectory())
					entries.add(child.getName() + "/");
				else if (child.getName().endsWith(".pgn"))
					pgnFiles.add(child.getName());
			}
		}
		// Folders and files are sorted apart so every folder comes before every file; e.g. "b/",
		// "x.pgn", "a/" end up as "a/", "b/", "x.pgn".
		Collections.sort(entries);
		Collections.sort(pgnFiles);
		entries.addAll(pgnFiles);
		// ".." is inserted at index 0 after sorting so the sort cannot move it; a root folder has
		// no parent and gets no "..".
		if (dir.getParent() != null)
			entries.add(0, PARENT_FOLDER);

		AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
		builder.setTitle(dir.getAbsolutePath());
		builder.setItems(entries.toArray(new String[entries.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is a position in the array made from entries, so it indexes the same list.
				String entry = entries.get(which);
				if (entry.equals(PARENT_FOLDER)) {
					choosePgnFile(dir.getParent());
				} else if (entry.endsWith("/")) {
					choosePgnFile(new File(dir, entry).getAbsolutePath());
				} else {
					String path = new File(dir, entry).getAbsolutePath();
					Intent intent = new Intent("com.quanenor.chess.intent.LOAD_FILE");
					intent.putExtra("dir", path);
					LocalBroadcastManager.getInstance(m_context).sendBroadcast(intent);
					// The broadcast goes out before the listener is called.
					m_chosenDirectoryListener.onChosenDir(path);
				}
			}
		});
		if (m_isNewFolderEnabled) {
			builder.setNeutralButton("New folder", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					askNewFolderName(dir);
				}
			});
		}
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/**
	 * Creates the named sub-folder of dir, then lists dir again.
	 */
	private void askNewFolderName(final File dir) {
		final EditText name = new EditText(m_context);
		AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
		builder.setTitle("New folder");
		builder.setView(name);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The result of mkdirs is not checked; the relisting below simply shows whether
				// the folder now exists.
				new File(dir, name.getText().toString()).mkdirs();
				// The chooser dialog closed when New folder was pressed, so it is rebuilt for the
				// same folder.
				choosePgnFile(dir.getAbsolutePath());
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}
}
