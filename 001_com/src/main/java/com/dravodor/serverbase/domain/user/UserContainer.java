package com.dravodor.serverbase.domain.user;

import com.dravodor.base.persistency.Container;

/** A user of the system. */
public class UserContainer extends Container
{
    public String code;
    public String email;
}
