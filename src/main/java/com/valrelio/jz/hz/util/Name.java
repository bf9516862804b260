/*
 * Builds the title arrays that list popups show, each made of numbered labels by titles, plus a
 * table of lyric page images. All fields are instance fields initialized in declaration order at
 * construction, which lets poem_en size a group from asm_lrc declared above it. Each
 * two-dimensional array holds one title array per group and is indexed first by group, then by
 * item.
 */
package com.valrelio.jz.hz.util;

import com.valrelio.jt.hzmp3en.R;

/**
 * The titles that the list popups of Poem and QuestionActivity show.
 */
public class Name
{
	/** The lyric pages of poem group 1, one per row of that group. */
	public int[] asm_lrc =
	{
			R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5,
			R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9, R.drawable.a10,
			R.drawable.a11, R.drawable.a12, R.drawable.a13, R.drawable.a14, R.drawable.a15,
			R.drawable.a16, R.drawable.a17, R.drawable.a18, R.drawable.a19, R.drawable.a20,
			R.drawable.a21, R.drawable.a22, R.drawable.a23, R.drawable.a24, R.drawable.a25,
			R.drawable.a26, R.drawable.a27, R.drawable.a28, R.drawable.a29, R.drawable.a30,
			R.drawable.a31, R.drawable.a32, R.drawable.a33, R.drawable.a34, R.drawable.a35,
			R.drawable.a36, R.drawable.a37, R.drawable.a38, R.drawable.a39, R.drawable.a40,
			R.drawable.a41, R.drawable.a42, R.drawable.a43, R.drawable.a44, R.drawable.a45,
			R.drawable.a46, R.drawable.a47, R.drawable.a48, R.drawable.a49, R.drawable.a50,
			R.drawable.a51, R.drawable.a52, R.drawable.a53, R.drawable.a54, R.drawable.a55,
			R.drawable.a56, R.drawable.a57, R.drawable.a58, R.drawable.a59, R.drawable.a60,
			R.drawable.a61, R.drawable.a62, R.drawable.a63, R.drawable.a64, R.drawable.a65,
			R.drawable.a66, R.drawable.a67, R.drawable.a68, R.drawable.a69, R.drawable.a70,
			R.drawable.a71, R.drawable.a72, R.drawable.a73, R.drawable.a74, R.drawable.a75,
			R.drawable.a76, R.drawable.a77, R.drawable.a78, R.drawable.a79, R.drawable.a80,
			R.drawable.a81, R.drawable.a82, R.drawable.a83, R.drawable.a84, R.drawable.a85,
			R.drawable.a86, R.drawable.a87, R.drawable.a88, R.drawable.a89, R.drawable.a90,
			R.drawable.a91, R.drawable.a92, R.drawable.a93, R.drawable.a94, R.drawable.a95,
			R.drawable.a96, R.drawable.a97, R.drawable.a98, R.drawable.a99, R.drawable.a100
	};

	/**
	 * Three group names, "Poems 1" to "Poems 3", one for each row of poem_en.
	 */
	public String[] poem_name_en = titles("Poems", 3);
	/**
	 * Group index 1 gets one "Page" title per lyric image, "Page 1" to "Page 100"; the other two
	 * groups get 10 titles each.
	 */
	public String[][] poem_en = { titles("Poem", 10), titles("Page", asm_lrc.length), titles("Poem", 10) };

	public String[] song_en = titles("Song", 10);

	public String[] StroryFolder_en = titles("Story folder", 7);
	public String[] story_name_en = titles("Stories", 7);
	/**
	 * Seven groups of five titles, one group for each story folder name.
	 */
	public String[][] story_en = { titles("Story", 5), titles("Story", 5), titles("Story", 5), titles("Story", 5),
			titles("Story", 5), titles("Story", 5), titles("Story", 5) };

	public String[] drama_name = titles("Dramas", 3);
	/**
	 * Three groups of five, matching the three drama names.
	 */
	public String[][] drama_en = { titles("Drama", 5), titles("Drama", 5), titles("Drama", 5) };

	/** One title for each of the 60 quiz questions. */
	public String[] str_question_en = titles("Question", 60);

	/** Numbered titles: "Song 1", "Song 2" ... */
	private static String[] titles(String title, int count)
	{
		// A count of 0 gives an empty array, and a negative count throws
		// NegativeArraySizeException.
		String[] names = new String[count];
		for (int i = 0; i < count; i++)
		{
			// Numbering starts at 1 while the index starts at 0, so titles("Song", 3) gives "Song
			// 1", "Song 2" and "Song 3".
			names[i] = title + " " + (i + 1);
		}
		return names;
	}
}
