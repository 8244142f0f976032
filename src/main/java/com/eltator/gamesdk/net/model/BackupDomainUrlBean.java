/*
 * Result type of BaseService.initBackupDomain: the BaseData fields plus a string list.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class BackupDomainUrlBean extends BaseData {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
