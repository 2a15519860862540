/*
 * Mirrors the order-detail reply: the driver's name, plate, credit and phone, and the order's
 * start and end city and address, all kept as strings.
 */
package com.dalrivan.bean;

/** An order with the driver who took it. */
public class PcOrderDetail {

    public DriverInfo driver;
    public OrderInfo order;

    public static class DriverInfo {
        public String nickname;
        public String car_plate;
        public String credit;
        public String mobile;
    }

    public static class OrderInfo {
        public String from_city;
        public String from_address;
        public String to_city;
        public String to_address;
    }
}
