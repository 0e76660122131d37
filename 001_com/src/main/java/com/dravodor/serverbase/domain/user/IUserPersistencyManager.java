package com.dravodor.serverbase.domain.user;

public interface IUserPersistencyManager
{
    /** The user of that code; a missing user fails with data not found. */
    User query(String userCode);
}
