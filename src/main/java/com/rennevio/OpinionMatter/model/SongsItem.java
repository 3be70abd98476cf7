/*
 * Describes one song, either a bundled raw resource found by file name or a media entry with ID,
 * artist, album and path. It also carries the playback state the list adapter reads. It is
 * Serializable so it can travel in an Intent extra.
 */
package com.rennevio.OpinionMatter.model;

import android.content.Context;
import android.net.Uri;

import com.rennevio.OpinionMatter.R;
import com.rennevio.OpinionMatter.utility.AppSongs;

import java.io.Serializable;
import java.util.ArrayList;

public class SongsItem implements Serializable {
    public String mSongsName;
    /**
     * Milliseconds held as text; getDurationInSec divides by 1000.
     */
    public String mDuration;
    public String mFileName;
    public String mFileType;
    public String mPath;
    public String mAlbumId;
    public String mAlbum;
    public String mArtistName;
    public String _ID;
    public int progressValue;
    public boolean isPlayingState;
    private static ArrayList<Integer> arrayList;

    public static ArrayList<Integer> getImageList() {
        // Builds a new list on each call, with three identical entries, and also stores it in the
        // static field.
        arrayList = new ArrayList<>();
        arrayList.add(R.drawable.play_btn);
        arrayList.add(R.drawable.play_btn);
        arrayList.add(R.drawable.play_btn);
        return arrayList;
    }

    public SongsItem(String name, String duration, String fileName){
        mSongsName = name;
        mDuration = duration;
        mFileName = fileName;
    }

    public SongsItem(String id, String name, String artistName, String duration, String album,
                     String path, String albumId, String fileType) {
        _ID = id;
        mSongsName = name;
        mArtistName = artistName;
        mDuration = duration;
        mPath = path;
        mAlbum = album;
        mAlbumId = albumId;
        mFileType = fileType;
    }

    public String getName(){
        return mSongsName;
    }

    public String getDuration(){
        // Null or empty becomes "0", so getDurationInSec returns 0 instead of failing.
        return mDuration == null || mDuration.length() == 0 ? "0" : mDuration;
    }

    public int getDurationInSec(){
        // Integer division truncates: "215999" gives 215. Non-numeric text throws
        // NumberFormatException.
        return Integer.parseInt(getDuration()) / 1000;
    }

    public long getItemId(){
        // Items built with the three-argument constructor have a null _ID, so this throws
        // NumberFormatException for them.
        return Long.parseLong(_ID);
    }

    public String getFileName(){
        return mFileName;
    }

    public String getFileNameWithExt(){
        return mFileName + ".mp3";
    }

    public Uri getUriBy(Context context){
        // Builds an android.resource URI to the raw resource named by the file name, with no
        // extension.
        return Uri.parse("android.resource://" + AppSongs.getPackageName(context) + "/raw/" + getFileName());
    }

    public int getSongResID(Context context){
        // getIdentifier returns 0 when no raw resource has this name.
        return context.getResources().getIdentifier(getFileName(), "raw", context.getPackageName());
    }

}
