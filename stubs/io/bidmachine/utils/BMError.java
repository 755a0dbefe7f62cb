// Stand-in for BidMachine's errors: the ones the adapters name.
package io.bidmachine.utils;

public enum BMError {
    NoContent, NotLoaded, Server, Connection, TimeoutError, IncorrectAdUnit, Expired
}
