package download;

import java.util.List;

public abstract class DownloadDao {
    public abstract List<DownloadEntry> getAll();

    public abstract List<DownloadEntry> getCompleted();

    /**
     * Returns null when no row matches. The implementation compares file exactly.
     */
    public abstract DownloadEntry findByFile(String file);

    public abstract List<DownloadEntry> getIncomplete();

    public abstract long insertDownload(DownloadEntry downloadEntry);

    public abstract void updateDownload(DownloadEntry downloadEntry);

    public abstract void deleteByFile(String file);
}
