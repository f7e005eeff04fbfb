/*
 * Serializable mutable record for one pack: three Date fields, several int ids and counts, strings
 * for name, content, icon and other text, and one boolean. Each accessor reads or writes a single
 * field with no validation, so fields are independent of each other and can be set in any order.
 * Primitive fields default to 0 or false, and object fields default to null until set.
 */
package com.garletor.bean;

import java.io.Serializable;
import java.util.Date;

public class GamePacksInfo implements Serializable {

    /**
     * Declared explicitly so Java serialization does not derive the value from the class shape.
     * Older streams then still load after changes that serialization treats as compatible, such as
     * adding a field, but a changed field type still fails to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 结束时间
     */
    private Date endTime;

    private int faState;
    /**
     * 游戏id
     */
    private int gameId;
    /**
     * 游戏服务器id
     */
    private int gameServerId;
    /**
     * 编号id
     */
    private int id;
    /**
     * 图片
     */
    private String icon;
    private boolean isAmoy;
    /**
     * 礼包名称
     */
    private String name;
    /**
     * 礼包内容
     */
    private String packContent;
    /**
     * 礼包个数
     */
    private int packNumber;
    /**
     * 平台
     */
    private int platform;
    /**
     * 价格
     */
    private int price;
    /**
     * 开始时间
     */
    private Date startTime;
    /**
     * 余量
     */
    private int yuNumber;

    /**
     * sn, type, packageName, newpeck and packExplain are free-form strings that nothing here
     * parses or validates, and each is null until set.
     */
    private String sn;

    /**
     * 礼包ID
     */
    private int packId;
    /**
     * 礼包类型
     */
    private String type;
    
    /**
     * No method keeps total, packNumber and yuNumber consistent with each other. For example,
     * setting packNumber to 100 leaves yuNumber and total at 0 until their own setters run.
     */
    private int total;
    
    private String packageName;
    
    private String newpeck;
    
    private String packExplain;

    /**
     * The Date getters return the stored object itself and the setters keep the caller's object,
     * so mutating that Date later changes this instance.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getFaState() {
        return faState;
    }

    public void setFaState(int faState) {
        this.faState = faState;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The accessor names drop the field's is prefix: isAmoy() reads it and setAmoy() writes it.
     * Bean-style introspection therefore sees a property named amoy, while field-based tools see
     * isAmoy.
     */
    public boolean isAmoy() {
        return isAmoy;
    }

    public void setAmoy(boolean isAmoy) {
        this.isAmoy = isAmoy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackContent() {
        return packContent;
    }

    public void setPackContent(String packContent) {
        this.packContent = packContent;
    }

    public int getPackNumber() {
        return packNumber;
    }

    public void setPackNumber(int packNumber) {
        this.packNumber = packNumber;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public int getYuNumber() {
        return yuNumber;
    }

    public void setYuNumber(int yuNumber) {
        this.yuNumber = yuNumber;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getNewpeck() {
        return newpeck;
    }

    public void setNewpeck(String newpeck) {
        this.newpeck = newpeck;
    }

    public String getPackExplain() {
        return packExplain;
    }

    public void setPackExplain(String packExplain) {
        this.packExplain = packExplain;
    }

    @Override
    public String toString() {
        // Prints every instance field except serialVersionUID. Each Date is formatted by
        // Date.toString in the JVM's default time zone, and null fields appear as the text null.
        return "GamePacksInfo [createTime=" + createTime + ", endTime=" + endTime
                + ", faState=" + faState + ", gameId=" + gameId + ", gameServerId="
                + gameServerId + ", id=" + id + ", icon=" + icon + ", isAmoy=" + isAmoy
                + ", name=" + name + ", packContent=" + packContent + ", packNumber="
                + packNumber + ", platform=" + platform + ", price=" + price
                + ", startTime=" + startTime + ", yuNumber=" + yuNumber + ", sn=" + sn
                + ", packId=" + packId + ", type=" + type + ", total=" + total
                + ", packageName=" + packageName + ", newpeck=" + newpeck
                + ", packExplain=" + packExplain + "]";
    }

}
