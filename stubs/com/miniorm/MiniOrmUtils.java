// Stand-in for the MiniOrm library's com.miniorm.MiniOrmUtils. createTables() makes the tables of
// the entity classes registered with MiniOrm; the app registers none, so it has nothing to create.
package com.miniorm;

public class MiniOrmUtils {
    private static final MiniOrmUtils INSTANCE = new MiniOrmUtils();

    public static MiniOrmUtils getInstance() {
        return INSTANCE;
    }

    public void createTables() {
    }
}
