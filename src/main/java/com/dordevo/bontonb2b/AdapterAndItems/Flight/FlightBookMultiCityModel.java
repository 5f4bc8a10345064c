/*
 * Holds one leg of a multi-city flight booking: carrier and flight number, origin and destination
 * with their times, the stop count and further leg details, plus the list of segment models within
 * it. FlightMultiCityBookAdapter reads the carrier, flight number, route, times, stop count and
 * segments to draw one card per leg.
 */
package com.dordevo.bontonb2b.AdapterAndItems.Flight;

import java.util.ArrayList;

/**
 * One leg of a multi-city booking with its segments.
 */
public class FlightBookMultiCityModel {

    /**
     * Zero shows as "Non-stop" on the leg card; any other count n shows as "n stop(s)", so 2 gives
     * "2 stop(s)".
     */
    private int numberOfStop;
    private String carrier, carrierCode, carrierLogo, flightNumber, travelTime, origin, originName, departureTime,
            destination, destinationName, arrivalTime, baggageInfo, returnOrigin, baggage, cabin;
    /**
     * Must be set, even to an empty list, before the leg is bound, since the adapter loops over it
     * directly; an empty list gives a card with no segment rows.
     */
    private ArrayList<FlightBookMultiCitySubModel> segment;

    public int getNumberOfStop() {
        return numberOfStop;
    }

    public void setNumberOfStop(int numberOfStop) {
        this.numberOfStop = numberOfStop;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public void setCarrierLogo(String carrierLogo) {
        this.carrierLogo = carrierLogo;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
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

    public void setBaggageInfo(String baggageInfo) {
        this.baggageInfo = baggageInfo;
    }

    public void setReturnOrigin(String returnOrigin) {
        this.returnOrigin = returnOrigin;
    }

    public void setBaggage(String baggage) {
        this.baggage = baggage;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this leg.
     */
    public ArrayList<FlightBookMultiCitySubModel> getSegment() {
        return segment;
    }

    public void setSegment(ArrayList<FlightBookMultiCitySubModel> segment) {
        this.segment = segment;
    }
}
