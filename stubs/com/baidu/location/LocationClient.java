// Stand-in for the location SDK's LocationClient: the app only keeps a (never created) reference to one,
// so the type has no members.
package com.baidu.location;

public class LocationClient {
}
