/*
 * Plays sound files from the app's assets through a MediaPlayer the caller owns, and wraps pause,
 * resume and release in null checks.
 */
package com.valrelio.jz.hz.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.FileDescriptor;

public class MediaUtil
{
	AssetManager assetManager;
	public FileDescriptor descriptor;
	public AssetFileDescriptor assetFileDescriptor;

	public void play(String path, Context context, MediaPlayer mPlayer)
	{
		assetManager = context.getAssets();
		// Reset returns the player to idle so a new data source can be set even if it was already
		// playing.
		mPlayer.reset();
		try
		{
			assetFileDescriptor = assetManager.openFd(path);
			descriptor = assetFileDescriptor.getFileDescriptor();
			// An asset can sit inside the packaged file, so the offset and length select its bytes
			// from the shared descriptor.
			mPlayer.setDataSource(descriptor, assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
			assetFileDescriptor.close();
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e)
		{
			// Any failure while opening, preparing or starting is only printed.
			e.printStackTrace();
		}

	}

	public void pause(MediaPlayer mPlayer)
	{
		if (mPlayer != null)
		{
			if (mPlayer.isPlaying())
			{
				mPlayer.pause();
			}
		}
	}

	public void start(MediaPlayer mPlayer)
	{
		if (mPlayer != null)
		{
			mPlayer.start();
		}
	}

	public void release(MediaPlayer mPlayer)
	{
		if (mPlayer != null)
		{
			mPlayer.release();
		}
	}
}
