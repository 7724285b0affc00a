/*
 * Holds one pending cut or copy for the file list: the source directory's vfs path, a map from
 * each chosen file to its vfs path, and whether a paste should move or copy. Any playlist event on
 * the player given at construction empties it, and it counts as empty until all three parts are
 * set.
 */
package com.bridalia.vant.gui.fileArea.flieList;

import com.bridalia.vant.core.PlaylistEventType;
import com.bridalia.vant.core.TargetPlayer;
import com.bridalia.vant.core.listeners.PlayListListener;
import com.bridalia.vant.core.vfs.emulate.File;

import java.util.Map;

public class Clipboard implements PlayListListener {

    private Map<File, String> fileVfsMap;
    private String basedir;
    private OperationType operationType;

    public static enum OperationType {
        MOVE, COPY
    }

    public String getBasedir() {
        return basedir;
    }

    public Clipboard(TargetPlayer player) {
        player.listenersList.addListener(this);
    }

    public Map<File, String> getFileVfsMap() {
        return fileVfsMap;
    }

    /**
     * Only the map is nulled, but that is enough for isEmpty to report true; the base directory
     * and operation type stay set.
     */
    public void clear() {
        fileVfsMap = null;
    }

    public boolean isEmpty() {
        if (fileVfsMap == null || operationType == null || basedir == null) {
            return true;
        }
        return false;
    }

    @Override
    public void playListChanged(TargetPlayer player, PlaylistEventType eventType) {
        // Every playlist event empties the clipboard, whatever its type.
        clear();
    }

    public OperationType getOperationType() {
        return operationType;
    }

    /**
     * The caller's map is stored by reference, so later changes the caller makes to it show
     * through here.
     */
    public void putFiles(String basedir, Map<File, String> fileVfsMap, OperationType operationType) {
        this.basedir = basedir;
        this.fileVfsMap = fileVfsMap;
        this.operationType = operationType;
    }

}
