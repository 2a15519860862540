package com.dalrivan.bean.db;

import org.litepal.crud.DataSupport;

/** The user's saved ride call, kept in the database. */
public class UserCallCarInfo extends DataSupport {
}
