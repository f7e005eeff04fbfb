/*
 * Describes one game for listing and detail screens: identity, download data, counts, rebate
 * percentages, times and flags. It also holds nested gift, server and screenshot lists. It is
 * Serializable, so a whole Game, nested lists included, can be written through Java serialization.
 * Having getters only, it is filled by direct field writes.
 */
package com.garletor.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Game implements Serializable {
    /**
     * A fixed id means adding or removing fields does not by itself make earlier serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String icon;
    private String description;
    private String downloadUrl;
    private String packageName;
    private String showCategory;
    private String serverName;
    private String version;
    private int downloadCount;
    private double size;
    private double firstRebatePercent;
    private double rebatePercent;
    private double sectionAmount;
    private Date openTime;
    private Date theFirstTime;
    private boolean hide;
    private boolean noFirstcard;
    private boolean theFirst;
    /**
     * Serializing a Game also serializes this list, so GamePacksInfo must be serializable as well.
     */
    private List<GamePacksInfo> gamegift;
    /**
     * Games nest here, so one entry can carry a list of further Game entries, each with its own
     * fields.
     */
    private List<Game> server;
    /**
     * Plain strings, unlike Indiana, which keeps screenshots as one String.
     */
    private List<String> screenshots;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getShowCategory() {
        return showCategory;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVersion() {
        return version;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public double getSize() {
        return size;
    }

    public double getFirstRebatePercent() {
        return firstRebatePercent;
    }

    public double getRebatePercent() {
        return rebatePercent;
    }

    public double getSectionAmount() {
        return sectionAmount;
    }

    public Date getOpenTime() {
        return openTime;
    }

    public Date getTheFirstTime() {
        return theFirstTime;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isNoFirstcard() {
        return noFirstcard;
    }

    public boolean isTheFirst() {
        return theFirst;
    }

    public List<GamePacksInfo> getGamegift() {
        return gamegift;
    }

    public List<Game> getServer() {
        return server;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }
}
