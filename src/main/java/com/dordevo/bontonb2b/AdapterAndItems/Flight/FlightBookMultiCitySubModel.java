/*
 * Holds one flight segment inside a multi-city leg: carrier and flight number, origin and
 * destination with departure and arrival times, travel time, seats, stop count, refund flag and
 * layover, plus an int view type. FlightMultiCityBookAdapter joins six of these getters into one
 * text row per segment.
 */
package com.dordevo.bontonb2b.AdapterAndItems.Flight;

/**
 * One flight segment within a leg of a multi-city booking.
 */
public class FlightBookMultiCitySubModel {

    /**
     * No setter here checks a range: viewType, availableSeats and numberOfStop hold whatever int
     * they are given.
     */
    private int viewType, availableSeats, numberOfStop;
    /**
     * Stays false until setRefundable is called.
     */
    private boolean refundable;
    private String layover, carrier, carrierLogo, carrierCode, flightNumber, origin, originName, departureTime,
            destination, destinationName, arrivalTime, travelTime;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setAvailableSeats(int availableSeats) {
        this.availableSeats = availableSeats;
    }

    public void setNumberOfStop(int numberOfStop) {
        this.numberOfStop = numberOfStop;
    }

    public void setRefundable(boolean refundable) {
        this.refundable = refundable;
    }

    public void setLayover(String layover) {
        this.layover = layover;
    }

    /**
     * The adapter's row joins carrier, flight number, origin, departure time, destination and
     * arrival time, e.g. "XX 101: AAA 10:00 → BBB 12:05".
     */
    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCarrierLogo(String carrierLogo) {
        this.carrierLogo = carrierLogo;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }
}
