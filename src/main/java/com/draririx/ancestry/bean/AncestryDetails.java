/*
 * Plain data holder for one dog's pedigree certificate record. AncestryDetailsBean fills it by
 * running Gson over the content text of the detail response. Every field is an int or a String
 * with a matching getter and setter. No method checks or converts a value, so dates such as
 * birthday and createTime stay in the text form the server sent. Because it implements
 * Serializable and holds only int and String fields, Java serialization can write the whole object
 * with no further types.
 */
package com.draririx.ancestry.bean;

import java.io.Serializable;

/**
 * 血统证详情
 */
public class AncestryDetails implements Serializable {

    /**
     * 主键……
     */
    private int id;
    /**
     * 犬名
     */
    private String dogName;
    /**
     * 性别
     */
    private int sex;
    /**
     * 品种Id
     */
    private int breedId;
    /**
     * 品种名称
     */
    private String breedName;
    /**
     * 地址
     */
    private String address;
    /**
     * 生日
     */
    private String birthday;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 操作人ID
     */
    private int operatorId;
    /**
     * 服务机构id
     */
    private String clubId;
    /**
     * 服务机构名称
     */
    private String clubName;
    /**
     * DNA
     */
    private String dna;
    /**
     * 晶片
     */
    private String chipNumber;
    /**
     * 犬主
     */
    private String dogOwner;
    /**
     * 外地证书编号
     */
    private String foreignCertificate;
    /**
     * 父本
     */
    private int fatherId;
    /**
     * 母本
     */
    private int motherId;
    /**
     * 照片
     */
    private String photo;
    /**
     * 毛发
     */
    private String hair;
    /**
     * 耳号
     */
    private String earNumber;
    /**
     * 证书
     */
    private String certificate;
    /**
     * 识别者
     */
    private String identifyName;
    /**
     * 训练
     */
    private String train;
    /**
     * 饲养员
     */
    private String breeder;
    /**
     * 旧证书
     */
    private String oldCertificate;
    /**
     * 操作者
     */
    private String operatorName;
    /**
     * 识别者id
     */
    private int identifyId;
    /**
     * 状态
     */
    private int status;

    /**
     * Owner id is kept as a String, separate from the dogOwner text. Gson fills the two from
     * distinct JSON keys, so either may be set without the other.
     */
    private String dogOwnerId;


    /**
     * Primary key of the record. An id key missing from the JSON leaves the int default 0, which
     * cannot be told apart from an explicit 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDogName(String dogName) {
        this.dogName = dogName;
    }

    public String getDogName() {
        return dogName;
    }

    /**
     * Sex is stored as a raw int code. Nothing in this class maps it to a label, so any display
     * text must come from the caller.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    /**
     * breedId and breedName arrive as separate keys and are never checked against each other here.
     */
    public void setBreedId(int breedId) {
        this.breedId = breedId;
    }

    public int getBreedId() {
        return breedId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The birthday string is kept exactly as received, so callers that compare or sort dates must
     * parse it themselves.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setDna(String dna) {
        this.dna = dna;
    }

    public String getDna() {
        return dna;
    }

    public void setChipNumber(String chipNumber) {
        this.chipNumber = chipNumber;
    }

    public String getChipNumber() {
        return chipNumber;
    }

    public void setDogOwner(String dogOwner) {
        this.dogOwner = dogOwner;
    }

    public String getDogOwner() {
        return dogOwner;
    }

    public void setForeignCertificate(String foreignCertificate) {
        this.foreignCertificate = foreignCertificate;
    }

    public String getForeignCertificate() {
        return foreignCertificate;
    }

    /**
     * fatherId and motherId hold the parent records' int ids. Like id, they stay 0 when the key is
     * absent.
     */
    public void setFatherId(int fatherId) {
        this.fatherId = fatherId;
    }

    public int getFatherId() {
        return fatherId;
    }

    public void setMotherId(int motherId) {
        this.motherId = motherId;
    }

    public int getMotherId() {
        return motherId;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }

    public void setHair(String hair) {
        this.hair = hair;
    }

    public String getHair() {
        return hair;
    }

    public void setEarNumber(String earNumber) {
        this.earNumber = earNumber;
    }

    public String getEarNumber() {
        return earNumber;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setIdentifyName(String identifyName) {
        this.identifyName = identifyName;
    }

    public String getIdentifyName() {
        return identifyName;
    }

    public void setTrain(String train) {
        this.train = train;
    }

    public String getTrain() {
        return train;
    }

    public void setBreeder(String breeder) {
        this.breeder = breeder;
    }

    public String getBreeder() {
        return breeder;
    }

    public void setOldCertificate(String oldCertificate) {
        this.oldCertificate = oldCertificate;
    }

    public String getOldCertificate() {
        return oldCertificate;
    }

    /**
     * operatorId and operatorName are set independently, so a record can carry one without the
     * other.
     */
    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorName() {
        return operatorName;
    }

    /**
     * identifyId pairs with identifyName in the same way, and neither setter looks at the other
     * field.
     */
    public void setIdentifyId(int identifyId) {
        this.identifyId = identifyId;
    }

    public int getIdentifyId() {
        return identifyId;
    }

    public void setBreedName(String breedName) {
        this.breedName = breedName;
    }

    public String getBreedName() {
        return breedName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * status is a raw int code with no meaning assigned in this class.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * clubId is a String, unlike the int ids, so Gson stores a numeric JSON value in its text form
     * and an empty id is possible.
     */
    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getClubName() {
        return clubName;
    }

    public String getDogOwnerId() {
        return dogOwnerId;
    }

    public void setDogOwnerId(String dogOwnerId) {
        this.dogOwnerId = dogOwnerId;
    }
}
