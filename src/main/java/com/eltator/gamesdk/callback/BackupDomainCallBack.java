/*
 * Reports how backup-domain setup ended: a result bean on success, or an error code and message.
 */
package com.eltator.gamesdk.callback;

import com.eltator.gamesdk.net.model.BackupDomainUrlBean;

public interface BackupDomainCallBack {
    void initBackupDomainSucc(BackupDomainUrlBean result);

    void initBackupDomainError(int ret, String msg);
}
