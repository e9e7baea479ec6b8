/*
 * Plain holder with a getter and setter for each string field of a product; nothing is validated
 * or defaulted, so any field no caller sets stays null. Mybuys fills only name, image, offer
 * price, message and date. Code that shows objects from My buys must therefore not rely on the
 * supplier, id, description or other product fields.
 */
package com.cyravan.artapp.Model;

/**
 * One art product from the service; the enquiry fields (offer price, message, date) are filled
 * only for the rows of My buys.
 */
public class ArtModel {
    /**
     * Every value is kept as the service's string, prices included; nothing is converted to a
     * number here.
     */
    private String productName, productImage, supplierName, productId, conditions, email, address,
            partnerImg, productDescription, offerprice, message, date;

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductImage() { return productImage; }
    public void setProductImage(String productImage) { this.productImage = productImage; }
    public String getSupplierName() { return supplierName; }
    public void setSupplierName(String supplierName) { this.supplierName = supplierName; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getConditions() { return conditions; }
    public void setConditions(String conditions) { this.conditions = conditions; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPartnerImg() { return partnerImg; }
    public void setPartnerImg(String partnerImg) { this.partnerImg = partnerImg; }
    public String getProductDescription() { return productDescription; }
    public void setProductDescription(String productDescription) { this.productDescription = productDescription; }
    public String getOfferprice() { return offerprice; }
    public void setOfferprice(String offerprice) { this.offerprice = offerprice; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
