/*
 * Shape of one entry in the progeny list that ProgenyDogsInfoBeans reads from its response body
 * with Gson. Each entry holds a nested DogInfo describing the dog and a generations string that
 * places it among the descendants. DogInfo repeats the field set of AncestryDetails, except that
 * training is split into trainId and trainName and there is no owner id. The two types are
 * therefore not interchangeable, and values must be copied field by field. All members are plain
 * getters and setters with no checks or conversions.
 */
package com.draririx.ancestry.bean;

/**
 * Gson creates this class through its implicit no-argument constructor. Fields absent from an
 * entry keep their defaults, which is null for both dogInfo and generations.
 */
public class ProgenyDogsInfoListBean {

    /**
     * Holds the dog's own record. It is null when an entry has no dogInfo key, so callers reading
     * its fields must check it first.
     */
    private DogInfo dogInfo;
    /**
     * 世代
     */
    private String generations;

    public DogInfo getDogInfo() {
        return dogInfo;
    }

    public void setDogInfo(DogInfo dogInfo) {
        this.dogInfo = dogInfo;
    }

    /**
     * generations is kept as text rather than a number, so ordering or grouping by generation
     * needs an explicit parse by the caller.
     */
    public String getGenerations() {
        return generations;
    }

    public void setGenerations(String generations) {
        this.generations = generations;
    }

    /**
     * Declared static, so Gson can build it through its default constructor without an enclosing
     * ProgenyDogsInfoListBean instance.
     */
    public static class DogInfo {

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
        private String trainId;
        /**
         * Display name of the training record, stored next to trainId. The two are filled from
         * separate keys and never checked against each other.
         */
        private String trainName;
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
         * Record id of the descendant. A missing id key leaves 0, as it does for fatherId and
         * motherId.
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
         * sex stays a raw int code here, as it does in AncestryDetails.
         */
        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getSex() {
            return sex;
        }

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
         * fatherId and motherId link this descendant to its parents by int id. A caller can use
         * them to relate list entries to one another; no tree is built in this class.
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

        /**
         * certificate, oldCertificate and foreignCertificate are three independent strings, and
         * nothing here decides which one is current.
         */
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

        /**
         * trainId is a String id, so a numeric JSON value arrives in its text form.
         */
        public void setTrainId(String trainId) {
            this.trainId = trainId;
        }

        public String getTrainId() {
            return trainId;
        }

        public void setTrainName(String trainName) {
            this.trainName = trainName;
        }

        public String getTrainName() {
            return trainName;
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

        /**
         * createTime, like birthday, is an unparsed string.
         */
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * status is kept as the raw int from the server, with no meaning assigned in this class.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        /**
         * clubId is a String, as it is in AncestryDetails, so code copying values across can
         * assign it directly.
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
    }
}
