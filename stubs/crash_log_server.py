# Stand-in for the crash-log server that CustomizedExceptionHandler posts to, which can't be had here.
# It listens on 127.0.0.1 (as an HTTP proxy too, so the app's URL stays as written), takes the
# URL-encoded form POST and prints the trace and device fields it received.
# Usage: python3 stubs/crash_log_server.py [port]   (default 8080)
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs


class CrashLog(BaseHTTPRequestHandler):
    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8"))
        for field in ("trace", "device"):
            print(f"{field}:\n{form.get(field, [''])[0]}", flush=True)
        self.send_response(200)
        self.end_headers()


HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), CrashLog).serve_forever()
