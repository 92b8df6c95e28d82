package com.dalnotec.funlabapp.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.files.FileHandle;

/**
 * The launcher's files for one mini app. The apps share file names (bg0.png, gfx0.png, ...) that
 * are each app's own, so an internal file is taken from the app's folder (assets/AppName/) where
 * it has one, and from assets/ otherwise.
 */
public class AppFiles implements Files
{
    private final Files files = new Lwjgl3Files();
    private final String appFolder;

    public AppFiles(String appName)
    {
        appFolder = appName + "/";
    }

    @Override
    public FileHandle internal(String path)
    {
        final FileHandle own = files.internal(appFolder + path);
        return own.exists() ? own : files.internal(path);
    }

    @Override
    public FileHandle getFileHandle(String path, FileType type)
    {
        return type == FileType.Internal ? internal(path) : files.getFileHandle(path, type);
    }

    @Override
    public FileHandle classpath(String path)
    {
        return files.classpath(path);
    }

    @Override
    public FileHandle external(String path)
    {
        return files.external(path);
    }

    @Override
    public FileHandle absolute(String path)
    {
        return files.absolute(path);
    }

    @Override
    public FileHandle local(String path)
    {
        return files.local(path);
    }

    @Override
    public String getExternalStoragePath()
    {
        return files.getExternalStoragePath();
    }

    @Override
    public boolean isExternalStorageAvailable()
    {
        return files.isExternalStorageAvailable();
    }

    @Override
    public String getLocalStoragePath()
    {
        return files.getLocalStoragePath();
    }

    @Override
    public boolean isLocalStorageAvailable()
    {
        return files.isLocalStorageAvailable();
    }
}
