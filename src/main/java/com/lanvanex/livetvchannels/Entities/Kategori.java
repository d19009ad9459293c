/*
 * Holds one category: id, name, image address, order, channel count, description, an app link with
 * its image, and the int UygulamaReklami. Every member is a plain getter or setter with no checks,
 * so any value, null included, is kept as given.
 */
package com.lanvanex.livetvchannels.Entities;

public class Kategori {

    private int Id;
    private String Adi;
    private String ImageUrl;
    private int Sira;
    private int KanalSayisi;
    private String Aciklama;
    private String AppUrl;
    private String AppImage;
    private int UygulamaReklami;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getAdi() {
        return Adi;
    }

    public void setAdi(String adi) {
        Adi = adi;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    /**
     * Sira has a setter but no getter, so this class stores the value without exposing it.
     */
    public void setSira(int sira) {
        Sira = sira;
    }

    public int getKanalSayisi() {
        return KanalSayisi;
    }

    public void setKanalSayisi(int kanalSayisi) {
        KanalSayisi = kanalSayisi;
    }

    public String getAciklama() {
        return Aciklama;
    }

    public void setAciklama(String aciklama) {
        Aciklama = aciklama;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public String getAppImage() {
        return AppImage;
    }

    public void setAppImage(String appImage) {
        AppImage = appImage;
    }

    public int getUygulamaReklami() {
        return UygulamaReklami;
    }

    public void setUygulamaReklami(int uygulamaReklami) {
        UygulamaReklami = uygulamaReklami;
    }
}
