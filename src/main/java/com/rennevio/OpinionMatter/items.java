package com.rennevio.OpinionMatter;

/**
 * One tone of the list: the string id of its name and the id of its raw audio file.
 */
public class items {

    private int textname;
    private int fileraw;

    /**
     * Both are resource ids, not text or bytes: resolve them with getString and openRawResource.
     */
    public items(int textname, int fileraw) {
        this.textname = textname;
        this.fileraw = fileraw;
    }

    public int getTextname() {
        return textname;
    }

    public int getFileraw() {
        return fileraw;
    }
}
